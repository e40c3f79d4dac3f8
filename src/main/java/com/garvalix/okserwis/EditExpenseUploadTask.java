/*
 * Sends the prepared expense-update URL to the server and reads the JSON reply. A non-zero
 * "result" shows the server's "statement" text. Zero returns result code 2 to the caller, finishes
 * the activity and reports success. Any exception, whether from the request or from parsing, ends
 * in the generic retry message.
 */
package com.garvalix.okserwis;

import android.content.Intent;

import org.json.JSONObject;

import com.garvalix.okserwis.network.ServerRequest;

class EditExpenseUploadTask implements Runnable {
	final EditExpenseActivity activity;
	private final String url;
	
	EditExpenseUploadTask(final EditExpenseActivity activity, final String url) {
		this.activity = activity;
		this.url = url;
	}
	
	public void run() {
		try	{
			final String result = ServerRequest.request(this.activity.getApplicationContext(),this.url);

			final JSONObject json = new JSONObject(result);									//wyciaganie danych o wydatku 
			
			if (json.getInt("result") != 0)	{								//jezeli wyniki wskazuja na blad
				this.activity.showMessage(json.getString("statement"));		//zwracany jest komunikat bledu
			} else	{													//w innym przypadku wyswietlenie komunikatu o edycji wydatku
				final Intent returnIntent = new Intent();							//utworzenie intencji
				// Code 2 with an empty intent is what the calling activity receives as the sign
				// that the expense was edited.
				this.activity.setResult(2,returnIntent);								//ustawienie wyniku na 2 i przekazywanie intencji
				this.activity.finish();
				
				this.activity.showMessage("Wydatek został wyedytowany.");				//wyswietlenie wiadomosci
			}
		} catch (Exception e) {
			System.out.println("Blad podczas wysyłania zgłoszenia device id: " + e.getMessage());
			this.activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");	//wyswietlenie wiadomosci
		}
	}
}
