// Stand-in for the platform framework's date patterns.
package com.brasanor.cube.utils.enums;

public enum DatePattern {

    MONTH_PATTERN("yyyy-MM");

    private final String pattern;

    DatePattern(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }
}
