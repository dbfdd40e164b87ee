/*
 * Maps one country record whose keys are single letters. Each field is a plain string with a
 * getter and a setter, and nothing here checks or converts the values.
 */
package com.tuyasmart.stencil.bean.login;

/**
 * One country of the country list file: abbreviation, name, phone code, pinyin.
 */
public class CountryRespBean {
    private String a;
    private String n;
    private String c;
    private String p;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
