/*
 * A device entry that derives a pinyin form of its name, builds a sort key from that, and orders
 * devices so alphanumeric keys come first and the '#' group comes last. buildSortKey must run on
 * every item before sorting, because compareTo only reads sortKey and treats a null key as "#".
 */
package com.calratro.iot.admin.vo;

/**
 * 巡查卡设备，sortKey 为名称拼音，用于字母分组
 */
public class DeviceVO implements Comparable<DeviceVO> {

    private Long id;
    private String name;
    private String position;
    private String pinyin;
    private String shortPinyin;
    private String sortKey;

    /**
     * Recomputes both pinyin fields from the current name, so it must be called again after
     * setName.
     */
    public void buildPinyin() {
        pinyin = PinyinBuilder.toPinyin(name);
        shortPinyin = PinyinBuilder.toShortPinyin(name);
    }

    // 按名称拼音的首字母分组，首字不是字母或数字的归入 #
    public void buildSortKey() {
        // Building the pinyin on demand lets buildSortKey be called without an earlier
        // buildPinyin.
        if (pinyin == null) {
            buildPinyin();
        }
        // Example: pinyin "abc" gives 'A' and keeps sortKey "abc"; pinyin "-a" gives '-' and
        // becomes "#-a"; an empty pinyin becomes "#".
        char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        sortKey = (first >= 'A' && first <= 'Z') || (first >= '0' && first <= '9') ? pinyin : "#" + pinyin;
    }

    // 数字、字母在前，# 分组在最后
    @Override
    public int compareTo(DeviceVO o) {
        String k1 = sortKey == null ? "#" : sortKey;
        String k2 = o.sortKey == null ? "#" : o.sortKey;
        boolean other1 = k1.startsWith("#");
        boolean other2 = k2.startsWith("#");
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        // Within a group, keys compare case-insensitively, and digits sort before letters because
        // their character codes are lower.
        return k1.compareToIgnoreCase(k2);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
