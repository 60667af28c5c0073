/*
 * Static checks for form input: email, mobile number, required text, discount and dates. The
 * TextView overloads trim the field's text and pass it to the String version; on failure they set
 * an error message on the view and move focus to it. emptyString inverts the sense and returns
 * true when the field is empty. Dates are compared as dd-MM-yyyy strings.
 */
package com.sysarix.util;

import android.util.Log;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Validator {
	private static final String TAG = "Validator";

	public static boolean validEmail(String email) {
		String emailPattern = "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$";

		if ( email.matches( emailPattern ) ) {
			return true;
		}
		return false;
	}

	public static boolean validEmail(TextView v) {
		String email = v.getText().toString().trim();
		if ( validEmail( email ) ) {
			return true;
		}

		v.setError( "Invalid Email" );
		v.requestFocus();
		return false;
	}

	public static boolean validMobile(String mobile) {
		// Strips one known prefix before the ten-digit check: "09876543210" and "+919876543210"
		// both reduce to "9876543210".
		if ( mobile.length() == 11 && mobile.charAt( 0 ) == '0' ) {
			mobile = mobile.substring( 1 );
		}
		else if ( mobile.length() == 12 && mobile.startsWith( "91" ) ) {
			mobile = mobile.substring( 2 );
		}
		else if ( mobile.length() == 13 && mobile.startsWith( "+91" ) ) {
			mobile = mobile.substring( 3 );
		}

		if ( mobile.matches( "[0-9]{10}" ) ) {
			return true;
		}
		return false;
	}

	public static boolean validMobile(TextView v) {
		String mobile = v.getText().toString().trim();
		if ( validMobile( mobile ) ) {
			return true;
		}

		v.setError( "Invalid Telephone Number" );
		v.requestFocus();
		return false;
	}

	public static boolean emptyString(String s) {
		// No trimming here, so a string of spaces counts as non-empty unless it comes through the
		// TextView overload.
		return s.length() <= 0;
	}

	public static boolean emptyString(TextView v) {
		String s = v.getText().toString().trim();
		if ( emptyString( s ) ) {
			v.setError( "Required" );
			v.requestFocus();
			return true;
		}

		return false;
	}

	public static boolean validDiscount(String discount) {
		// Non-numeric text throws NumberFormatException; any number up to 100, including 100,
		// returns true.
		double dis = Double.parseDouble( discount );
		return dis <= 100.0;
	}

	public static boolean validDate(String startDate, String endDate) {
		// "01-01-1970" stands for an unset date and is always accepted
		if ( startDate.trim().equals( "01-01-1970" ) || endDate.trim().equals( "01-01-1970" ) ) {
			return true;
		}

		try {
			// The default lenient parsing rolls "32-01-2024" over to 01-02-2024 instead of
			// failing.
			SimpleDateFormat sdf = new SimpleDateFormat( "dd-MM-yyyy", Locale.US );

			Date d1 = sdf.parse( startDate );
			Date d2 = sdf.parse( endDate );

			Log.d( TAG, "today : " + d1.getTime() + " date : " + d2.getTime() + " c: " + d2.compareTo( d1 ) );
			// The end date equal to the start date passes; only an end date before the start
			// fails.
			return d2.compareTo( d1 ) >= 0;

		}
		catch (ParseException e) {
			Log.e( TAG, "Problem parsing date string : " + startDate + ", " + endDate );
		}

		return false;

	}

	public static boolean validFutureDate(String selectedDate) {
		if ( selectedDate.trim().equals( "01-01-1970" ) ) {
			return true;
		}

		SimpleDateFormat sdf = new SimpleDateFormat( "dd-MM-yyyy", Locale.US );

		try {
			// today truncated to the day so that today itself counts as valid
			Date today = sdf.parse( sdf.format( new Date() ) );
			Date date  = sdf.parse( selectedDate );

			Log.d( TAG, "today : " + today.getTime() + " date : " + date.getTime() + " c: " + date.compareTo( today ) );
			// A date equal to today passes, because compareTo returns 0.
			return date.compareTo( today ) >= 0;

		}
		catch (ParseException e) {
			Log.e( TAG, "Problem parsing date string : " + selectedDate );
		}

		return false;
	}

}
