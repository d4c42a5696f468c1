/*
 * Data holder for the server's reply to an add-radio proposal, with an empty error text by
 * default.
 */
package com.brivano.objet;

/**
 * Server answer to an add-radio proposal. SUCCES stays false unless the server accepted it.
 */
public class JsonDataRetourPageAjout {

    public boolean SUCCES = false;
    public String ERROR_MESSAGE = "";
}
