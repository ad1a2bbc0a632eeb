/*
 * Turns HTML into plain text and collects image sources, using regular expressions.
 */
package com.calratro.iot.admin.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML文本工具
 */
public class HtmlUtil {
	/**
	 * Captures the src value up to a quote, whitespace or '>', so <img alt="a" src='x.png'> yields
	 * x.png. The src attribute must be preceded by whitespace.
	 */
	private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*['\"]?([^'\"\\s>]+)", Pattern.CASE_INSENSITIVE);

	/**
	 * 去掉HTML标签、脚本和样式，转换常用实体
	 */
	public static String filterHtml(String html) {
		if (html == null) {
			return "";
		}
		// Scripts and styles are removed first, together with their content. Line breaks then
		// become newlines before all other tags are stripped. &amp; is decoded last, so "&amp;lt;"
		// ends as "&lt;" rather than "<".
		return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
				.replaceAll("(?i)<br\\s*/?>|</p>", "\n")
				.replaceAll("<[^>]*>", "")
				.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&amp;", "&")
				.trim();
	}

	/**
	 * HTML中所有图片的地址
	 */
	public static List<String> getImgStr(String html) {
		List<String> list = new ArrayList<>();
		if (html == null) {
			return list;
		}
		Matcher m = IMG_SRC.matcher(html);
		while (m.find()) {
			list.add(m.group(1));
		}
		return list;
	}
}
