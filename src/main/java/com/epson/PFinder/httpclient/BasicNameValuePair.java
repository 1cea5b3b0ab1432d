/*
 * Wraps an androidx Pair of two strings so that the first reads as a name and the second as a
 * value.
 */
package com.epson.PFinder.httpclient;

import androidx.core.util.Pair;

public class BasicNameValuePair extends Pair<String, String> {

    public BasicNameValuePair(String key, String value){
        super(key, value);
    }

    public String getName(){
        return this.first;
    }

    public String getValue(){
        return this.second;
    }
}
