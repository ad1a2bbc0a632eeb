/*
 * A plain pair of public fields: display text plus its child strings.
 */
package com.calratro.iot.filter;

import java.util.List;

/**
 * 双列表左侧的一项：desc 为显示文字，child 为右侧列表
 */
public class FilterTypeBean {
    public String desc;
    public List<String> child;
}
