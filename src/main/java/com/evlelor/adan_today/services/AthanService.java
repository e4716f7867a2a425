package com.evlelor.adan_today.services;

// PLACEHOLDER: replaced by its issue's work.
public class AthanService {

    public static void kill() {
    }
}
