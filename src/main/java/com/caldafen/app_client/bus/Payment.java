/*
 * Carries one mutable paid flag, set at construction and changeable by setter; toString returns
 * only the class name, without the flag.
 */
package com.caldafen.app_client.bus;

public class Payment {

    boolean paid;

    public Payment(boolean paid){
        this.paid = paid;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public String toString() {
        return "Payment";
    }
}
