/*
 * Holds one entry's title, subtitles and link, fixed by the constructor, plus a numeric id that
 * stays zero until setId assigns one.
 */
package com.ralsaro.geometri;

public class Chapter {
	private String title;
	private String subTitles;
	private String link;
	private long id;
	
	public Chapter(String _title, String _subtitles, String _link){
		title = _title;
		subTitles = _subtitles;
		link = _link;
	}
	
	public String getTitle(){
		return title;
	}
	
	public String getSubTitles(){
		return subTitles;
	}
	
	public String getLink(){
		return link;
	}
	
	public long getId(){
		return id;
	}
	
	public void setId(long _id){
		id = _id;
	}
}
