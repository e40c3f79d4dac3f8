/*
 * Mutable pair. amount is a boxed Float that may be null, and date stays unparsed text.
 */
package com.garvalix.okserwis.model;

/**
 * Jeden koszt do wykresu miesięcznego: data (yyyy-MM-dd) i kwota.
 */
public class MonthlyCost {

	public String date;
	public Float amount;

	public MonthlyCost(String date, Float amount) {
		this.date = date;
		this.amount = amount;
	}
}
