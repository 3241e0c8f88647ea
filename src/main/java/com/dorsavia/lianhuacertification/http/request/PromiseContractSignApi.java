/*
 * Collects what is needed to place a seal image and a signature on a document: position and page
 * strings, a seal id, a signature image file, and width and height strings for both images, plus a
 * file id and a file-name string. Each setter returns this so the request is built in one chain,
 * and only one field has a getter.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public class PromiseContractSignApi implements IRequestApi {


    /**
     * Every numeric value here, including page numbers and image sizes, is a string, so this class
     * does no parsing or range check.
     */
    private String filetype;
    private String Position;//印章位置
    private String Positionpageno;//印章位置页数（第n页）
    private String Positionimgid;//印章id
    private String signature;//签名
    private String signaturepageno;//签名位置页数（第n页）

    private File signatureimg;//签名图片

    private String PositionImgwith;//添加图片的宽度
    private String PositionImghight;//添加图片的高度
    private String signatureImgwith;// 签名图片的宽度
    private String signatureImghight;// 签名图片的高度

    private String yiwanchengFile;

    public PromiseContractSignApi setFiletype(String filetype) {
        this.filetype = filetype;
        return this;
    }

    /**
     * The capitalized fields are assigned without this, which works because the parameter names
     * differ from them in case.
     */
    public PromiseContractSignApi setPosition(String position) {
        Position = position;
        return this;
    }

    public PromiseContractSignApi setPositionpageno(String positionpageno) {
        Positionpageno = positionpageno;
        return this;
    }

    public PromiseContractSignApi setPositionimgid(String positionimgid) {
        Positionimgid = positionimgid;
        return this;
    }

    public PromiseContractSignApi setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public PromiseContractSignApi setSignaturepageno(String signaturepageno) {
        this.signaturepageno = signaturepageno;
        return this;
    }

    public PromiseContractSignApi setSignatureimg(File signatureimg) {
        this.signatureimg = signatureimg;
        return this;
    }

    public PromiseContractSignApi setPositionImgwith(String positionImgwith) {
        PositionImgwith = positionImgwith;
        return this;
    }

    public PromiseContractSignApi setPositionImghight(String positionImghight) {
        PositionImghight = positionImghight;
        return this;
    }

    public PromiseContractSignApi setSignatureImgwith(String signatureImgwith) {
        this.signatureImgwith = signatureImgwith;
        return this;
    }

    public PromiseContractSignApi setSignatureImghight(String signatureImghight) {
        this.signatureImghight = signatureImghight;
        return this;
    }

    /**
     * Declared below the setters but an ordinary instance field like the rest, with no default
     * value.
     */
    private String creditid;//文件id

    public PromiseContractSignApi setCreditid(String creditid) {
        this.creditid = creditid;
        return this;
    }

    /**
     * The sole getter; returns whatever string was last set, or null if none was.
     */
    public String getYiwanchengFile() {
        return yiwanchengFile;
    }

    public PromiseContractSignApi setYiwanchengFile(String yiwanchengFile) {
        this.yiwanchengFile = yiwanchengFile;
        return this;
    }

    @Override
    public String getApi() {
        return "credit/creditPdfInsertionImg1";
    }
}
