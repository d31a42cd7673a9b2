/*
 * Maps a day name, compared ignoring case, to the names of the next three days, which BiHClass
 * uses to label forecast pages 1 to 3.
 */
package com.dorlato.vrijeme;

public class DanWeek {
	
	public static String[] odradi(String dan){
		// These relative labels remain for an unrecognised name. Example: Petak gives Subota,
		// Nedjelja, Ponedjeljak, and any other text gives Sutra, Prekosutra, Zakosutra.
		String sutra = "Sutra", prek = "Prekosutra", zak = "Zakosutra";
		
		if(dan.equalsIgnoreCase("Ponedjeljak")){
			sutra = "Utorak"; prek = "Srijeda"; zak = "Četvrtak";
			
		}
		else if (dan.equalsIgnoreCase("Utorak")){
			sutra = "Srijeda"; prek = "Četvrtak"; zak = "Petak";
		}
		else if (dan.equalsIgnoreCase("Srijeda")){
			sutra = "Četvrtak"; prek = "Petak"; zak = "Subota";
		}
		else if (dan.equalsIgnoreCase("Četvrtak")){
			sutra = "Petak"; prek = "Subota"; zak = "Nedjelja";
		}
		else if(dan.equalsIgnoreCase("Petak")){
			sutra = "Subota"; prek = "Nedjelja"; zak = "Ponedjeljak";
		}
		else if (dan.equalsIgnoreCase("Subota")){
			sutra = "Nedjelja"; prek = "Ponedjeljak"; zak = "Utorak";
		}
		else if (dan.equalsIgnoreCase("Nedjelja")){
			sutra = "Ponedjeljak"; prek = "Utorak"; zak = "Srijeda";
		}
		
		
				String [] dani = new String[3];
				dani[0] = sutra;
				dani[1]= prek;
				dani[2]=zak;
				
		return dani;
		
	}

}
