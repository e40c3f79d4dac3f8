/*
 * Mutable holder of a service's numeric id, its name and its icon address as a plain string.
 */
package com.garvalix.okserwis.model;

/**
 * Rodzaj usługi warsztatu (services/getservices, services/getworkshopdetails): id, nazwa i adres
 * ikony.
 */
public class Service {

	public int id;
	public String name;
	public String imageUrl;

	public Service(int id, String name, String imageUrl) {
		this.id = id;
		this.name = name;
		this.imageUrl = imageUrl;
	}
}
