/*
 * Holds one city: Chinese and English names, full and short pinyin, ID and country code, set
 * through the full constructor or the setters. compareTo orders cities by the first character of
 * simpleLetter alone, so a sorted list groups cities by their initial.
 */
package com.velralio.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;
import com.velralio.utils.StringUtils;

import java.io.Serializable;

public class CityInfo implements ElongTravelEntity, Serializable,
        Comparable<CityInfo> {
    private static final long serialVersionUID = 1L;

    /**
     * 城市名称(中文)
     */
    private String name;
    /**
     * 城市名称(英文)
     */
    private String englishName;
    /**
     * 城市拼音(相当于全拼)
     */
    private String fullLetter;
    /**
     * 城市拼音简写
     */
    private String simpleLetter;
    /**
     * 城市Id
     */
    private String id;

    /**
     * 城市countryCode
     */
    private String countryCode;

    /**
     * Leaves every field null, so compareTo fails until simpleLetter is set.
     */
    public CityInfo() {
    }

    /**
     * Stores the six values as given, with no trimming or null checks.
     */
    public CityInfo(String name, String englishName, String fullLetter,
                    String simpleLetter, String id, String countryCode) {
        super();
        this.name = name;
        this.englishName = englishName;
        this.fullLetter = fullLetter;
        this.simpleLetter = simpleLetter;
        this.id = id;
        this.countryCode = countryCode;
    }

    /**
     * Both simpleLetter values must be non-null and non-empty, or substring throws before any
     * check runs. Cities that share an initial compare as 0, for example "bj" and "bd". "sh"
     * against "bj" returns 's' - 'b' = 17, which places "sh" after "bj". Uppercase sorts before
     * lowercase because the comparison uses char codes.
     */
    @Override
    public int compareTo(CityInfo o) {
        if (StringUtils.isEmpty(getSimpleLetter().substring(0, 1))
                || StringUtils.isEmpty(o.getSimpleLetter().substring(0, 1)))
            return -1;

        return getSimpleLetter().substring(0, 1).compareTo(
                o.getSimpleLetter().substring(0, 1));
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getFullLetter() {
        return fullLetter;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSimpleLetter() {
        return simpleLetter;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setFullLetter(String fullLetter) {
        this.fullLetter = fullLetter;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSimpleLetter(String simpleLetter) {
        this.simpleLetter = simpleLetter;
    }

    @Override
    public String toString() {
        return "CityInfo [name=" + name + ", englishName=" + englishName
                + ", fullLetter=" + fullLetter + ", simpleLetter="
                + simpleLetter + ", id=" + id + ", countryCode=" + countryCode
                + "]";
    }

}
