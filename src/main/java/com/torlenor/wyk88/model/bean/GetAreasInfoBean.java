/*
 * ResultBean response listing Areas. Each has a code, name, level and its own areaList of Areas,
 * so the data forms a tree of any depth.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;
import java.util.List;

public class GetAreasInfoBean extends ResultBean{

    public List<Areas> data;
    public class Areas implements Serializable{
        public String code;
        public String name;
        public int level;
        public List<Areas> areaList;
    }
}
