/*
 * Gson target for a login reply made of hash, code and message strings. It has no setters or value
 * constructor, so values come in through deserialization, and any field absent from the reply
 * reads as null.
 */
package com.brinotro.bloknot.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @Expose
    @SerializedName("hash")
    String hash;

    @Expose
    @SerializedName("code")
    String code;

    @Expose
    @SerializedName("message")
    String message;


    public String getCode() {
        return code;
    }

    public String getHash() {
        return hash;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "hash='" + hash + '\'' +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }


}
