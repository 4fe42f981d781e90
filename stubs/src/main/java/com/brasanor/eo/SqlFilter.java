// Stand-in for the platform framework's extra condition on an eo-based query: a column, an operator and a value.
package com.brasanor.eo;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SqlFilter {

    public enum Operator { eq, ne, in }

    private String property;

    private Operator operator;

    private Object value;

    public static SqlFilter eq(String property, Object value) {
        return new SqlFilter(property, Operator.eq, value);
    }

    public static SqlFilter ne(String property, Object value) {
        return new SqlFilter(property, Operator.ne, value);
    }

    public static SqlFilter in(String property, Object value) {
        return new SqlFilter(property, Operator.in, value);
    }
}
