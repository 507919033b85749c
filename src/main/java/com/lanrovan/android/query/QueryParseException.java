/*
 * Unchecked exception that the query parser throws for malformed input; it carries only a message.
 */
package com.lanrovan.android.query;

public class QueryParseException extends RuntimeException{

    public QueryParseException(String msg) {
        super(msg);
    }
}
