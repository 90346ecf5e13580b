/*
 * Extracts day entries from an HTML page by parsing it as XML with XmlPullParser. Markers that
 * strict XML parsing rejects are stripped first. Every a tag whose href starts with "/sd" and
 * whose text begins with eight digits then becomes a VideoDay of those digits and baseurl + href.
 * Parsing stops at the first closing table tag or at the end of the document.
 */
package com.ixtatra.android.hnkzy.util;

import com.ixtatra.android.hnkzy.entity.VideoDay;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlPull {

	private static XmlPull xml=null;
	
	public static XmlPull init(){
		if(xml==null){
			xml=new XmlPull();
		}
		return xml;
	}
	
	public List<VideoDay> parserDayXml(String xmlDoc,String baseurl) throws IOException, XmlPullParserException{
		
		//先把常见的错误标签去掉
		for(String word:removes){
			// &nbsp; is not a predefined XML entity, and br, hr and pre tags are often unbalanced;
			// leaving them in would make the pull parser throw.
			xmlDoc=com.ixtatra.smartmgr.common.util.StringUtils.remove(xmlDoc, word);
		}
		
		List<VideoDay> daylist= new ArrayList<VideoDay>();
		ByteArrayInputStream is = new ByteArrayInputStream(xmlDoc.getBytes("UTF-8"));  
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
		XmlPullParser xpp = factory.newPullParser(); 
		xpp.setInput(is, "UTF-8");
		int event = xpp.getEventType();   
        boolean isdone=false;
        while (event != XmlPullParser.END_DOCUMENT && !isdone) {   
            switch (event) {   
            case XmlPullParser.START_DOCUMENT:   
                break;   
            case XmlPullParser.START_TAG:   	
                String tag = xpp.getName(); 
                if(tag.equalsIgnoreCase("a")){
                	String href=xpp.getAttributeValue(null, "href");
                	String text=null;
                	// The prefix test ignores case, so "/SD" links are kept too; links without an
                	// href are skipped.
                	if(com.ixtatra.smartmgr.common.util.StringUtils.isNotBlank(href) && com.ixtatra.smartmgr.common.util.StringUtils.startsWithIgnoreCase(href, begin)){//过滤一些无关的链接
                		// nextText reads the link text and leaves the parser on the closing a tag.
                		// Only the first eight characters are kept, so text "12345678/" yields
                		// "12345678".
                		text= com.ixtatra.smartmgr.common.util.StringUtils.substring(xpp.nextText(),0,8);
                		if(isEightDigits(text)){
                			daylist.add(new VideoDay(text,baseurl+href));
                		}
                	}
                }
                break;   
            case XmlPullParser.END_TAG:   
		        tag=xpp.getName();
		        // Only links before the first closing table tag are collected; anything after it
		        // is never read.
		        if(tag.equalsIgnoreCase("table")){
		        	isdone=true;
		        }
                break;   
            default:   
                break;   
            }   
           event = xpp.next();
        }
		is.close();
		return daylist;
	}
	

	
	private boolean isEightDigits(String str){

        // Requires exactly eight digit characters, so shorter text or text with any non-digit is
        // rejected.
        Pattern pattern = Pattern.compile("^\\d{8}$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
	}
	
	private final String begin="/sd";
    private String[] removes={"<br>","</br>","<hr>","</hr>","&nbsp;","<pre>","</pre>"};

}
