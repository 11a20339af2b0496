/*
 * Serializable bean for a quotation's header fields, letter texts, currency, total and three
 * lists. Every String field starts as "", so getters return empty text rather than null until a
 * setter stores something else, null included. The three lists are public with no accessors; they
 * start empty and callers fill and read them directly.
 */
package com.cybevik.quotationmaker.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One saved quotation, kept in the "quotations" Paper book under its record id and passed to the
 * edit screen in an Intent. Texts are kept as the form showed them; headerID and footerID hold
 * image file names.
 */
public class RecordItemQuotations implements Serializable {
    /**
     * recordID doubles as the storage key, so two records given the same id overwrite each other
     * in the book.
     */
    String recordID = "", date = "", serialNo = "", company = "", address = "", subject = "";
    String headerID = "", footerID = "", curruncy = "";
    /**
     * totalAmount is text, so any arithmetic on it must parse it first, and an empty string means
     * no total was stored.
     */
    String dearSir = "", description = "", thanks = "", totalAmount = "";
    /**
     * One String[5] per item row: description, quantity, unit price, unit index, price.
     */
    public ArrayList<String[]> itemsArray = new ArrayList<>();
    /**
     * Terms and comments hold one string per entry and keep insertion order, as ArrayList does.
     */
    public ArrayList<String> termsArray = new ArrayList<>();
    public ArrayList<String> commentsArray = new ArrayList<>();

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getHeaderID() {
        return headerID;
    }

    /**
     * Setters store the value as given, without trimming or checking.
     */
    public void setHeaderID(String headerID) {
        this.headerID = headerID;
    }

    public String getFooterID() {
        return footerID;
    }

    public void setFooterID(String footerID) {
        this.footerID = footerID;
    }

    public String getCurruncy() {
        return curruncy;
    }

    public void setCurruncy(String curruncy) {
        this.curruncy = curruncy;
    }

    public String getDearSir() {
        return dearSir;
    }

    public void setDearSir(String dearSir) {
        this.dearSir = dearSir;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThanks() {
        return thanks;
    }

    public void setThanks(String thanks) {
        this.thanks = thanks;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
