/*
 * Plain entity for one blocked number. BlackNumberStorage inserts it with a null id, which leaves
 * the key to the DAO, and removes it by the row it finds.
 */
package com.evberia.academy.vowifi.model.bean;

/**
 * One blocked number (table BLACK_NUMBER).
 */
public class BlackNumber {

    private Long id;
    private String number;

    public BlackNumber() {
    }

    public BlackNumber(Long id, String number) {
        this.id = id;
        this.number = number;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
