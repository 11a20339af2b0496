/*
 * Serializable bean for a receipt: parties and contact, header and footer image names, currency,
 * the chain of amount texts, who received it, payment kinds, item rows and comments. String fields
 * start as "", so getters return empty text until a setter says otherwise. The two lists start
 * empty and are public with no accessors, so callers fill them directly. Nothing here computes or
 * checks the amounts.
 */
package com.cybevik.quotationmaker.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One saved receipt, kept in the "reciepts" Paper book under its record id and passed to the edit
 * screen in an Intent. Amounts are kept as the texts the form showed.
 */
public class RecordItemReciept implements Serializable {
    /**
     * recordID is the storage key, so reusing an id replaces the earlier receipt.
     */
    String recordID = "", date = "", serialNo = "", billTo = "", address = "", contact = "";
    String headerID = "", footerID = "", curruncy = "";
    /**
     * All amounts are text as shown on the form, so any sum must parse them first; "" means the
     * field was never filled, not zero.
     */
    String subTotal = "", percentValue = "", taxAmount = "", extrasValue = "", totalFinal = "",
            recievedTotal = "", balanceAmount = "", recievedby = "";
    /**
     * Payment kinds: index 0 cash, 1 card, 2 bank transfer; "0" means not ticked.
     */
    String[] cashType = new String[]{"0", "0", "0"};
    /**
     * One String[5] per item row: description, quantity, unit price, unit index, price.
     */
    public ArrayList<String[]> itemsArray = new ArrayList<>();
    /**
     * One string per comment; the list starts empty rather than null.
     */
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

    public String getBillTo() {
        return billTo;
    }

    public void setBillTo(String billTo) {
        this.billTo = billTo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getHeaderID() {
        return headerID;
    }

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

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getPercentValue() {
        return percentValue;
    }

    public void setPercentValue(String percentValue) {
        this.percentValue = percentValue;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getExtrasValue() {
        return extrasValue;
    }

    public void setExtrasValue(String extrasValue) {
        this.extrasValue = extrasValue;
    }

    public String getTotalFinal() {
        return totalFinal;
    }

    public void setTotalFinal(String totalFinal) {
        this.totalFinal = totalFinal;
    }

    public String getRecievedTotal() {
        return recievedTotal;
    }

    public void setRecievedTotal(String recievedTotal) {
        this.recievedTotal = recievedTotal;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getRecievedby() {
        return recievedby;
    }

    public void setRecievedby(String recievedby) {
        this.recievedby = recievedby;
    }

    /**
     * Returns the live array, so getCashType()[1] = "1" marks card on this record without calling
     * the setter.
     */
    public String[] getCashType() {
        return cashType;
    }

    /**
     * Replaces the whole array, and meaning comes from position, so pass three entries in cash,
     * card, bank order, with "0" for unticked.
     */
    public void setCashType(String[] cashType) {
        this.cashType = cashType;
    }
}
