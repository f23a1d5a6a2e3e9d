/*
 * Turns HTML-laden question text into lists of DataBean items. Items are either list entries cut
 * from <Li> markup or '|'-separated options with tags and option letters removed. The class also
 * compares answer sets while ignoring order. Each parse method catches its own exceptions and then
 * returns null, or a partial list if the failure comes after the list was made.
 */
package com.torlenor.wyk88.exam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringManager {
	private static final String begin=">";
	private static final String end="<";
	
	/**
	 * Separator between adjacent list items once the outer markup is trimmed off.
	 */
	private static final String key="</Li><Li>";
	
	/**
	 * Regex for a literal dot; the text before the first dot becomes an option's key.
	 */
	private static final String ds="\\.";
	/** the option letter in front of an option's text: "A." to "D." or "A:" to "D:" */
	private static final String PREFIX = "^\\s*[A-D][.:]";

	

	/**
	 * 按</Li><Li>拆分列表项，去掉换行标签
	 * */
	public static  ArrayList<DataBean> getSubjectList(String sstr) {
		ArrayList<DataBean> list = null;
		try{

			String replace = sstr.replaceAll("&lt;/Li>", "</Li>");

			// Keeps the text after the first '>' and before the last '<'. Example:
			// "<Li>a</Li><Li>b</Li>" becomes "a</Li><Li>b", which splits into "a" and "b". With no
			// '<' the index is -1, so substring throws and null is returned.
			int substr = replace.indexOf(begin) + 1;
			String substring = replace.substring(substr, replace.length()).trim();
			int index = substring.lastIndexOf(end);
			int length = substring.length();
			int lower = length - (length - index);
			String str = substring.substring(0, lower).trim();
			String[] split = str.split(key);
			if (split.length > 0) {
				list = new ArrayList<>();
					int length2 = split.length;
					for (int j = 0; j < length2; j++) {
						String item=split[j];
						try {
							item = item.replaceAll("&lt;br/>", "").replaceAll("&lt;br>", "").replaceAll("<br/>", "");
							DataBean bean = new DataBean();
							bean.value = item;
							list.add(bean);
						} catch (ArrayIndexOutOfBoundsException e) {
						}
					}
				
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}
	
	/**
	 * 按|拆分选项，去掉HTML标签、转换字符实体并去掉A./B./C./D.前缀
	 * */
	public static  ArrayList<DataBean> getSubjectList1(String str) {
		ArrayList<DataBean> list = null;
		try {
			// String.split drops trailing empty strings, so "x|y|" yields two options, while empty
			// items in the middle are kept.
			String[] splits = str.split("\\|");
			if (splits.length > 0) {
				list = new ArrayList<>();
				for (String item : splits) {
					try {
						String strs = item.replace("</p>", "\n").
							replace("</div>", "\n").
							replace("<br/>", "\n").
							replace("</br>", "\n").
							replace("<br>", "\n").
							replace("</o:p>", "").
						replace("<o:p>", "");
					// Tags are stripped before entities are decoded below, so text such as
					// &#60;b&#62; survives as a literal "<b>".
					Pattern p = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(strs);
					strs = m.replaceAll(""); // 过滤html标签
					p = Pattern.compile("(\\n)+", Pattern.CASE_INSENSITIVE);
					m = p.matcher(strs);
					strs = m.replaceAll("\n");
						// An "A." to "D." or "A:" to "D:" prefix is removed from the start only.
						// Entities not listed are left as they are.
						String a = strs.replace("<p>", "").replace("</p>", "").replace("&nbsp;", " ").replace("&#215;", "×").replace("&#247;", "÷").replace("&#8482;", "™").replace("&#165;", "¥").
							replace("&#38;", "&").
							replace("&#60;","<").
							replace("&#62;",">").
							replace("&#163;","£").
							replace("&#8364;", "€").
							replaceFirst(PREFIX, "");
					// Trims trailing newlines. An empty item is kept as an empty option.
					while (a.endsWith("\n")) {
						a = a.substring(0, a.length() - 1);
					}
						// An item made only of dots splits into an empty array, so split[0] throws
						// and the catch skips that option; an empty item gives [""] and is kept.
						// Example: "A.<p>3.5</p>" ends as value "3.5" with key "3".
						String[] split = a.split(ds);
						DataBean dataBean = new DataBean();
					dataBean.key = split[0];
						dataBean.value = a;
						list.add(dataBean);
					} catch (ArrayIndexOutOfBoundsException e) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}

	/**
	 * 按|拆分选项，去掉HTML标签和A./A:等前缀，换行转为<br/>
	 * */
	public static  ArrayList<DataBean> getSubjectList2(String str) {
		// Applies the same cleanup as getSubjectList1 but does not decode entities. The prefix is
		// dropped before trailing newlines are trimmed, and inner newlines become <br/> so the
		// value can be shown as HTML.
		ArrayList<DataBean> list = null;
		try {
			String[] splits = str.split("\\|");
			if (splits.length > 0) {
				list = new ArrayList<>();
				for (String item : splits) {
					try {
						
						String strs = item.replace("</p>", "\n").
							replace("</div>", "\n").
							replace("<br/>", "\n").
							replace("</br>", "\n").
							replace("<br>", "\n").
							replace("</o:p>", "").
						replace("<o:p>", "");
					Pattern p = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(strs);
					strs = m.replaceAll(""); // 过滤html标签
					p = Pattern.compile("(\\n)+", Pattern.CASE_INSENSITIVE);
					m = p.matcher(strs);
					strs = m.replaceAll("\n").replaceFirst(PREFIX, "");
					while (strs.endsWith("\n")) {
						strs = strs.substring(0, strs.length() - 1);
					}
					strs = strs.replace("\n", "<br/>");
					String[] split = strs.split(ds);
						DataBean dataBean = new DataBean();
						dataBean.key = split[0];
					    dataBean.value = strs;
						list.add(dataBean);
					} catch (ArrayIndexOutOfBoundsException e) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}
	
	
	/**
	 * 无序数组比较
	 * 
	 * */
	public static boolean compare(String[] data, String[] dataTwo)  
    {  
        Set<String> set = new HashSet<String>();  
        Set<String> setTwo = new HashSet<String>();  
        set.addAll(Arrays.asList(data));  
        setTwo.addAll(Arrays.asList(dataTwo));  
        if(set.size() != setTwo.size())  
        {  
            return false;  
        }  
        int oldSize = set.size();  
        set.addAll(Arrays.asList(dataTwo));  
        return oldSize == set.size();  
    }  
	
	/**
	 * Sorts both lists in place, so callers see them reordered; duplicates count, so [A, A, B]
	 * differs from [A, B, B].
	 */
	public static <T extends Comparable<T>> boolean compare(List<T> left, List<T> right) {  
		  
        if (left.size() != right.size()) {  
            return false;  
        }  
  
        Collections.sort(left);  
        Collections.sort(right);  
  
        for (int i = 0; i < left.size(); i++) {  
            if (!left.get(i).equals(right.get(i))) {  
                return false;  
            }  
        }  
        return true;  
    }  
	
	
	

}
