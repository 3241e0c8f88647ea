/*
 * Pairs a credit id with up to two files for a fixed save path.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public class SaveBreachApi implements IRequestApi {


    private String creditId;
    private File creditBook;

    private File creditBookXyong;

    public SaveBreachApi setCreditId(String creditId) {
        this.creditId = creditId;
        return this;
    }
    /**
     * Unlike setXyong, this setter stores null if null is passed.
     */
    public SaveBreachApi setFile(File creditBook) {
        this.creditBook = creditBook;
        return this;
    }

    /**
     * A null argument returns early, so an earlier value is kept and this setter can never clear
     * the field.
     */
    public SaveBreachApi setXyong(File creditBookXyong) {
        if(creditBookXyong==null){
            return this;
        }
        this.creditBookXyong = creditBookXyong;
        return this;
    }
    @Override
    public String getApi() {
        return "a/creditbreach/creditbreach/save";
    }


}
