/*
 * Checks how Places API JSON becomes the texts of the detail screen: the timing helper wraps one
 * opening period in PlaceTiming, and DetailsResult parses a whole details answer into
 * PlaceDetails. The literals use unquoted keys and single quotes, which org.json's lenient parser
 * accepts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.brinoto.googleplaces.models.DetailsResult;
import org.brinoto.googleplaces.models.PlaceDetails;
import org.brinoto.googleplaces.models.PlaceTiming;
import org.brinoto.googleplaces.models.Result;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The rules that turn the API's answers into what the detail screen shows.
 */
public class ParsingTest {

	private PlaceTiming timing(String period) throws Exception {
		return new PlaceTiming(new JSONObject(period));
	}

	@Test
	public void timesReadAsHoursAndMinutes() throws Exception {
		// Four-digit hhmm times show on a 12-hour clock with no leading zero on the hour: 0930
		// gives 9 30 AM, 1730 gives 5 30 PM.
		PlaceTiming day = timing("{open: {day: 2, time: '0930'}, close: {day: 2, time: '1730'}}");
		assertEquals(2, day.getDay());
		assertEquals("9 30 AM", day.getOpeningTime());
		assertEquals("5 30 PM", day.getClosingTime());
		PlaceTiming evening = timing("{open: {day: 5, time: '1800'}, close: {day: 5, time: '2200'}}");
		assertEquals("6 00 PM", evening.getOpeningTime());
		assertEquals("10 00 PM", evening.getClosingTime());
		// A period with no close still parses and its closing text is the fixed 'not available';
		// 1215 checks that the noon hour stays 12 and reads PM.
		PlaceTiming allDay = timing("{open: {day: 0, time: '0800'}}");
		assertEquals("8 00 AM", allDay.getOpeningTime());
		assertEquals("not available", allDay.getClosingTime());
		assertEquals("12 15 PM", timing("{open: {day: 6, time: '1215'}}").getOpeningTime());
	}

	@Test
	public void absentDetailsGiveEmptyTexts() throws Exception {
		// Missing contact fields read as empty strings, and a missing opening_hours reads as 'No'
		// with no timings.
		PlaceDetails bare = new DetailsResult(new JSONObject("{status: 'OK', result: {name: 'Inn'}}")).getDetails();
		assertEquals("", bare.getPhoneNumber());
		assertEquals("", bare.getInternationalPhoneNumber());
		assertEquals("", bare.getWebsite());
		assertEquals("No", bare.getIsOpen());
		assertFalse(bare.hasTimings());
		PlaceDetails open = new DetailsResult(new JSONObject("{status: 'OK', result: {opening_hours: {open_now: true,"
				+ " periods: [{open: {day: 1, time: '0900'}}]}}}")).getDetails();
		assertEquals("Yes", open.getIsOpen());
		assertEquals(1, open.getTimings().size());
		// A status other than OK, with no result, still maps to its StatusCode, and getDetails
		// gives null.
		DetailsResult missing = new DetailsResult(new JSONObject("{status: 'NOT_FOUND'}"));
		assertEquals(Result.StatusCode.NOT_FOUND, missing.getStatusCode());
		assertNull(missing.getDetails());
	}
}
