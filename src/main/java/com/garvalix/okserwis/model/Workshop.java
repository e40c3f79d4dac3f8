/*
 * Mutable record of one search result. Optional contact fields hold the text "null" rather than
 * Java null, so a missing value must be detected by comparing text. distance arrives with the
 * result and is not computed here, and certified is an int.
 */
package com.garvalix.okserwis.model;

/**
 * Jeden warsztat z wyszukiwarki (services/getworkshops, services/search). Pola tekstowe mają treść
 * "null", gdy serwer nie podał wartości (city, mobile, website, email).
 */
public class Workshop {

	public int id;
	public String name;
	public String address;
	public String city;
	public String phone;
	public String mobile;
	public String website;
	public String email;
	public String hours;
	public double latitude;
	public double longitude;
	public int certified;
	public double distance;

	public Workshop(int id, String name, String address, String city, String phone, String mobile,
			String website, String email, String hours, double latitude, double longitude,
			int certified, double distance) {
		this.id = id;
		this.name = name;
		this.address = address;
		this.city = city;
		this.phone = phone;
		this.mobile = mobile;
		this.website = website;
		this.email = email;
		this.hours = hours;
		this.latitude = latitude;
		this.longitude = longitude;
		this.certified = certified;
		this.distance = distance;
	}
}
