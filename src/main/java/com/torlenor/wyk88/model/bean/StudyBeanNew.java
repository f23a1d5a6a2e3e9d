/*
 * Holds one study-page response as a tree of plain data objects. The outer object carries a
 * success flag, a message, advertising image and link strings, and one DataBean. DataBean holds
 * lists of sub-items, packages, activity entries and courses, and each course holds its own list
 * of plates. Field names mirror the keys of the sample payload in the Javadoc comments, case
 * included, so a renamed field no longer matches its key. Every accessor reads or writes a single
 * field, nothing validates or links the parts, and unset values keep Java defaults.
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

public class StudyBeanNew {

    /**
     * state : true
     * message : 获取成功
     * data : {"Cpid":5,"CpName":"","CourseId":5,"Subid":1,"SubName":"","TaskSid":0,"UtId":18,"UtName":"","UtplateId":1,"UtplateName":"","PlateIsSort":0,"Layout":1,"IsVideoPlate":1,"SubLists":[{"Sid":1,"Sname":""}],"SubChildPackages":[{"Id":2,"Name":"","Price":1999.99,"Isbuy":0,"Rcount":286,"EndTime":"","Ccount":16}],"Courses":[{"Id":5,"Name":"","ExamTypeId":1,"SubjectId":1,"SyllabusId":2,"Sort":0,"IsVedio":1,"Ctype":2,"CourseImg":"","Plates":[{"Id":1,"Type":8,"Name":"","Cid":5,"TaskCount":30,"CompleteCount":0,"PackageId":2,"Ico":"","IsSorts":0,"IsTry":0,"Layout":1},{"Id":4,"Type":6,"Name":"","Cid":5,"TaskCount":33,"CompleteCount":0,"PackageId":2,"Ico":"","IsSorts":0,"IsTry":0,"Layout":1},{"Id":15,"Type":2,"Name":"","Cid":5,"TaskCount":9,"CompleteCount":3,"PackageId":2,"Ico":"","IsSorts":0,"IsTry":0,"Layout":1}]}],"ActivList":[{"Oid":53,"PersonalPrice":0,"FinalPrice":0.01,"DiscountLimit":1}],"Currentcpid":5,"Currentpid":0,"PlateType":0,"IsVideoPlate":0}
     * adIMG1 :
     * adURL1 :
     * adIMG2 :
     * adURL2 :
     * adIMG3 :
     * adURL3 :
     */

    private boolean state;
    /**
     * Private with a getter and setter, unlike the ad fields below, which are public and read
     * directly; message stays null until something sets it.
     */
    private String message;
    /**
     * Root of the nested payload and null until set, so callers walking into DataBean must handle
     * a response that carried no data.
     */
    private DataBean data;
    /**
     * Unsuffixed image and link pair; the sample above lists only the numbered pairs, so this pair
     * may stay null for a response shaped like that sample.
     */
    public String adIMG;
    public String adURL;
    /**
     * The numbered pairs are parallel fields keyed by suffix 1 to 3, matching adIMG1/adURL1
     * through adIMG3/adURL3 in the sample; nothing requires both fields of a pair to be set.
     */
    public String adIMG1;
    public String adURL1;
    public String adIMG2;
    public String adURL2;
    public String adIMG3;
    public String adURL3;


    /**
     * Returns false, the boolean default, when the flag was never set, which cannot be told apart
     * from an explicit false.
     */
    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Returns the stored reference itself, so changes made through it are seen by every holder of
     * this response.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * One entry of ActivList; all four fields are public ints with no accessors, so they can only
     * be read or written as fields.
     */
    public static class ActivityBean {
        /**
         * Oid : 53
         * PersonalPrice : 0
         * FinalPrice : 0.01
         * DiscountLimit : 1
         */

        public int Oid;
        /**
         * PersonalPrice and FinalPrice are typed int here, while SubChildPackagesBean declares
         * fields with the same names as double; the two classes are separate.
         */
        public int PersonalPrice;
        public int FinalPrice;
        /**
         * DiscountLimit is 1 in the sample; SubChildPackagesBean has a lower-case discountlimit
         * that starts at the same value.
         */
        public int DiscountLimit;
    }

    /**
     * Payload under data, with scalar ids and names plus four lists. In the sample, Cpid, CourseId
     * and Currentcpid are all 5, and the single course also has Id 5. They are independent fields,
     * and this class does not check that they agree.
     */
    public static class DataBean {
        /**
         * Cpid : 5
         * CpName :
         * CourseId : 5
         * Subid : 1
         * SubName :
         * TaskSid : 0
         * UtId : 18
         * UtName :
         * UtplateId : 1
         * UtplateName :
         * PlateIsSort : 0
         * Layout : 1
         * IsVideoPlate : 1
         * SubLists : [{"Sid":1,"Sname":""}]
         * SubChildPackages : [{"Id":2,"Name":"","Price":1999.99,"Isbuy":0,"Rcount":286,"EndTime":"","Ccount":16}]
         * Courses : [{"Id":5,"Name":"","ExamTypeId":1,"SubjectId":1,"SyllabusId":2,"Sort":0,"IsVedio":1,"Ctype":2,"CourseImg":"","Plates":[{"Id":1,"Type":8,"Name":"","Cid":5,"TaskCount":30,"CompleteCount":0,"PackageId":2,"Ico":"","IsSorts":0,"IsTry":0,"Layout":1},{"Id":4,"Type":6,"Name":"","Cid":5,"TaskCount":33,"CompleteCount":0,"PackageId":2,"Ico":"","IsSorts":0,"IsTry":0,"Layout":1},{"Id":15,"Type":2,"Name":"","Cid":5,"TaskCount":9,"CompleteCount":3,"PackageId":2,"Ico":"","IsSorts":0,"IsTry":0,"Layout":1}]}]
         * ActivList : [{"Oid":53,"PersonalPrice":0,"FinalPrice":0.01,"DiscountLimit":1}]
         * Currentcpid : 5
         * Currentpid : 0
         * PlateType : 0
         * IsVideoPlate : 0
         */

        private int Cpid;
        /**
         * String fields here default to null, not empty; the sample shows them as empty strings,
         * so callers should handle both.
         */
        private String CpName;
        private int CourseId;
        private int Subid;
        private String SubName;
        private int TaskSid;
        private int UtId;
        private String UtName;
        private int UtplateId;
        private String UtplateName;
        private int PlateIsSort;
        private int Layout;
        /**
         * Public list with no accessors, unlike SubLists, SubChildPackages and Courses below,
         * which are private with getters and setters; it stays null unless set, and the sample
         * holds one entry with Oid 53.
         */
        public List<ActivityBean> ActivList;
        /**
         * Currentcpid and Currentpid are 5 and 0 in the sample; they are stored apart from Cpid
         * even though Cpid also reads 5 there.
         */
        public int Currentcpid;
        public int Currentpid;
        public int PlateType;
        /**
         * Public flag read directly; PlatesBean declares its own IsVideoPlate, so the same name
         * exists at this level and on each plate.
         */
        public int IsVideoPlate;
        /**
         * Null until set; a missing list and an empty list are different states, and the getters
         * return whichever is stored.
         */
        private List<SubListsBean> SubLists;
        private List<SubChildPackagesBean> SubChildPackages;
        /**
         * Each course carries its own Plates list, giving the two-level tree of DataBean, then
         * CoursesBean, then PlatesBean.
         */
        private List<CoursesBean> Courses;

        public int getCpid() {
            return Cpid;
        }

        public void setCpid(int Cpid) {
            this.Cpid = Cpid;
        }

        public int getCourseId() {
            return CourseId;
        }

        public void setCourseId(int CourseId) {
            this.CourseId = CourseId;
        }

        public int getSubid() {
            return Subid;
        }

        public void setSubid(int Subid) {
            this.Subid = Subid;
        }

        public int getUtId() {
            return UtId;
        }

        public void setUtId(int UtId) {
            this.UtId = UtId;
        }

        public String getUtName() {
            return UtName;
        }

        public void setUtName(String UtName) {
            this.UtName = UtName;
        }

        public int getUtplateId() {
            return UtplateId;
        }

        public void setUtplateId(int UtplateId) {
            this.UtplateId = UtplateId;
        }

        public String getUtplateName() {
            return UtplateName;
        }

        public void setUtplateName(String UtplateName) {
            this.UtplateName = UtplateName;
        }

        public String getCpName() {
            return CpName;
        }

        public void setCpName(String CpName) {
            this.CpName = CpName;
        }

        public String getSubName() {
            return SubName;
        }

        public void setSubName(String SubName) {
            this.SubName = SubName;
        }

        public int getTaskSid() {
            return TaskSid;
        }

        public void setTaskSid(int TaskSid) {
            this.TaskSid = TaskSid;
        }

        public int getPlateIsSort() {
            return PlateIsSort;
        }

        public void setPlateIsSort(int PlateIsSort) {
            this.PlateIsSort = PlateIsSort;
        }

        public int getLayout() {
            return Layout;
        }

        public void setLayout(int Layout) {
            this.Layout = Layout;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing through the result
         * changes this bean.
         */
        public List<SubListsBean> getSubLists() {
            return SubLists;
        }

        public void setSubLists(List<SubListsBean> SubLists) {
            this.SubLists = SubLists;
        }

        public List<SubChildPackagesBean> getSubChildPackages() {
            return SubChildPackages;
        }

        public void setSubChildPackages(List<SubChildPackagesBean> SubChildPackages) {
            this.SubChildPackages = SubChildPackages;
        }

        public List<CoursesBean> getCourses() {
            return Courses;
        }

        public void setCourses(List<CoursesBean> Courses) {
            this.Courses = Courses;
        }

        /**
         * Pairs an int id with a name; the sample holds one entry with Sid 1 and an empty Sname.
         */
        public static class SubListsBean {
            /**
             * Sid : 1
             * Sname :
             */

            private int Sid;
            private String Sname;

            public int getSid() {
                return Sid;
            }

            public void setSid(int Sid) {
                this.Sid = Sid;
            }

            public String getSname() {
                return Sname;
            }

            public void setSname(String Sname) {
                this.Sname = Sname;
            }
        }

        /**
         * Package entry. The private fields mirror the sample keys. PersonalPrice, FinalPrice and
         * discountlimit are extra public fields that the sample does not contain.
         */
        public static class SubChildPackagesBean {
            /**
             * Id : 2
             * Name :
             * Price : 1999.99
             * Isbuy : 0
             * Rcount : 286
             * EndTime :
             * Ccount : 16
             */

            private int Id;
            private String Name;
            /**
             * Held as a double, so a sample price such as 1999.99 is stored as a binary floating
             * value and may not be exact when summed or compared.
             */
            private double Price;
            /**
             * Isbuy is 0 in the sample; it is an int rather than a boolean, so any non-zero value
             * is kept exactly as given.
             */
            private int Isbuy;
            private int Rcount;
            private String EndTime;
            private int Ccount;
            public double PersonalPrice;
            public double FinalPrice;
            /**
             * Starts at 1 for each new instance and reads 1 unless something overwrites it; the
             * matching DiscountLimit in the ActivList sample is also 1.
             */
            public int discountlimit = 1;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public double getPrice() {
                return Price;
            }

            public void setPrice(double Price) {
                this.Price = Price;
            }

            public int getIsbuy() {
                return Isbuy;
            }

            public void setIsbuy(int Isbuy) {
                this.Isbuy = Isbuy;
            }

            public int getRcount() {
                return Rcount;
            }

            public void setRcount(int Rcount) {
                this.Rcount = Rcount;
            }

            public String getEndTime() {
                return EndTime;
            }

            public void setEndTime(String EndTime) {
                this.EndTime = EndTime;
            }

            public int getCcount() {
                return Ccount;
            }

            public void setCcount(int Ccount) {
                this.Ccount = Ccount;
            }
        }

        /**
         * Course node; the sample course has Id 5 and three plates, and each plate's Cid is 5,
         * equal to the course Id, though neither class checks that link.
         */
        public static class CoursesBean {
            /**
             * Id : 5
             * Name :
             * ExamTypeId : 1
             * SubjectId : 1
             * SyllabusId : 2
             * Sort : 0
             * IsVedio : 1
             * Ctype : 2
             * CourseImg :
             * Plates : [{"Id":1,"Type":8,"Name":"","Cid":5,"TaskCount":30,"CompleteCount":0,"PackageId":2,"Ico":"","IsSorts":0,"IsTry":0,"Layout":1},{"Id":4,"Type":6,"Name":"","Cid":5,"TaskCount":33,"CompleteCount":0,"PackageId":2,"Ico":"","IsSorts":0,"IsTry":0,"Layout":1},{"Id":15,"Type":2,"Name":"","Cid":5,"TaskCount":9,"CompleteCount":3,"PackageId":2,"Ico":"","IsSorts":0,"IsTry":0,"Layout":1}]
             */

            private int Id;
            private String Name;
            private int ExamTypeId;
            private int SubjectId;
            private int SyllabusId;
            private int Sort;
            private int IsVedio;
            private int Ctype;
            private String CourseImg;
            /**
             * Null until set; the sample lists plates with Ids 1, 4 and 15 in that order, and the
             * list keeps whatever order it was given.
             */
            private List<PlatesBean> Plates;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getExamTypeId() {
                return ExamTypeId;
            }

            public void setExamTypeId(int ExamTypeId) {
                this.ExamTypeId = ExamTypeId;
            }

            public int getSubjectId() {
                return SubjectId;
            }

            public void setSubjectId(int SubjectId) {
                this.SubjectId = SubjectId;
            }

            public int getSyllabusId() {
                return SyllabusId;
            }

            public void setSyllabusId(int SyllabusId) {
                this.SyllabusId = SyllabusId;
            }

            public int getSort() {
                return Sort;
            }

            public void setSort(int Sort) {
                this.Sort = Sort;
            }

            public int getIsVedio() {
                return IsVedio;
            }

            public void setIsVedio(int IsVedio) {
                this.IsVedio = IsVedio;
            }

            public int getCtype() {
                return Ctype;
            }

            public void setCtype(int Ctype) {
                this.Ctype = Ctype;
            }

            public String getCourseImg() {
                return CourseImg;
            }

            public void setCourseImg(String CourseImg) {
                this.CourseImg = CourseImg;
            }

            /**
             * Returns the live list, so sorting it in place reorders the plates seen by every
             * holder of this course.
             */
            public List<PlatesBean> getPlates() {
                return Plates;
            }

            public void setPlates(List<PlatesBean> Plates) {
                this.Plates = Plates;
            }

            /**
             * One plate; every field mirrors a sample key except the public IsVideoPlate, which
             * has no accessor and no sample value.
             */
            public static class PlatesBean {
                /**
                 * Id : 1
                 * Type : 8
                 * Name :
                 * Cid : 5
                 * TaskCount : 30
                 * CompleteCount : 0
                 * PackageId : 2
                 * Ico :
                 * IsSorts : 0
                 * IsTry : 0
                 * Layout : 1
                 */

                private int Id;
                private int Type;
                private String Name;
                private int Cid;
                /**
                 * TaskCount and CompleteCount are independent ints: the sample plates give 30 and
                 * 0, 33 and 0, and 9 and 3, and nothing here keeps CompleteCount at or below
                 * TaskCount. For the 9 and 3 plate, int division 3 / 9 yields 0, so a caller
                 * wanting the fraction one third must convert to floating point first.
                 */
                private int TaskCount;
                private int CompleteCount;
                /**
                 * PackageId is 2 on every sample plate, equal to the Id of the sample's only
                 * SubChildPackages entry, which is how the two lists line up in that sample; this
                 * class performs no lookup between them.
                 */
                private int PackageId;
                private String Ico;
                private int IsSorts;
                private int IsTry;
                private int Layout;
                public int IsVideoPlate;

                public int getId() {
                    return Id;
                }

                public void setId(int Id) {
                    this.Id = Id;
                }

                public int getType() {
                    return Type;
                }

                public void setType(int Type) {
                    this.Type = Type;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public int getCid() {
                    return Cid;
                }

                public void setCid(int Cid) {
                    this.Cid = Cid;
                }

                public int getTaskCount() {
                    return TaskCount;
                }

                public void setTaskCount(int TaskCount) {
                    this.TaskCount = TaskCount;
                }

                public int getCompleteCount() {
                    return CompleteCount;
                }

                public void setCompleteCount(int CompleteCount) {
                    this.CompleteCount = CompleteCount;
                }

                public int getPackageId() {
                    return PackageId;
                }

                public void setPackageId(int PackageId) {
                    this.PackageId = PackageId;
                }

                public String getIco() {
                    return Ico;
                }

                public void setIco(String Ico) {
                    this.Ico = Ico;
                }

                public int getIsSorts() {
                    return IsSorts;
                }

                public void setIsSorts(int IsSorts) {
                    this.IsSorts = IsSorts;
                }

                public int getIsTry() {
                    return IsTry;
                }

                public void setIsTry(int IsTry) {
                    this.IsTry = IsTry;
                }

                public int getLayout() {
                    return Layout;
                }

                public void setLayout(int Layout) {
                    this.Layout = Layout;
                }
            }
        }
    }
}
