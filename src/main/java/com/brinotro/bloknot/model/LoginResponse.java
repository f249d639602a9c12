package com.brinotro.bloknot.model;

public class LoginResponse {

    @c.i.d.y.a_2
    @c.i.d.y.c_2("hash")
    String hash;

    @c.i.d.y.a_2
    @c.i.d.y.c_2("code")
    String code;

    @c.i.d.y.a_2
    @c.i.d.y.c_2("message")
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
