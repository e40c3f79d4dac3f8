/*
 * Mutable record of one service visit. Mileage, cost and amount are unparsed strings. parts keeps
 * the list reference passed in, not a copy, so later changes the caller makes to that list show
 * here too.
 */
package com.garvalix.okserwis.model;

import java.util.List;

/**
 * Jedna wizyta w serwisie z historii pojazdu: data, przebieg, warsztat, koszty i wykonane naprawy.
 * workshopCity to nazwa warsztatu spoza sieci.
 */
public class ServiceHistoryEntry {

	public int id;
	public String date;
	public String mileage;
	public String description;
	public String cost;
	public String amount;
	public int workshopId;
	public String workshopName;
	public String workshopCity;
	public String comment;
	public List<RepairRecord> parts;
	public int authorizationState;

	public ServiceHistoryEntry(int id, String date, String mileage, String description, String cost, String amount,
			int workshopId, String workshopName, String workshopCity, String comment, List<RepairRecord> parts,
			int authorizationState) {
		this.id = id;
		this.date = date;
		this.mileage = mileage;
		this.description = description;
		this.cost = cost;
		this.amount = amount;
		this.workshopId = workshopId;
		this.workshopName = workshopName;
		this.workshopCity = workshopCity;
		this.comment = comment;
		this.parts = parts;
		this.authorizationState = authorizationState;
	}
}
