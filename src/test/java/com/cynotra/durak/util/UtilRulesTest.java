/*
 * Robolectric tests of small static helpers, each compared with fixed expected values: compact
 * numbers, Russian durations, query parsing, league names and icons, preferred-suit card sorting
 * and a random float range.
 */
package com.cynotra.durak.util;

import com.cynotra.durak.R;
import com.cynotra.durak.api.model.Card;
import com.cynotra.durak.needrefactoring.game.views.sprites.CardView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void compactNumbers() {
		assertEquals("999", CompactNumberFormat.formatCompact(999));
		// 1234 keeps every digit, grouped with a space, while 10 000 already takes a k suffix.
		assertEquals("1 234", CompactNumberFormat.formatCompact(1234));
		assertEquals("10k", CompactNumberFormat.formatCompact(10_000));
		assertEquals("1.23M", CompactNumberFormat.formatCompact(1_234_567));
		assertEquals("-1 500", CompactNumberFormat.formatCompact(-1500));
		// Long.MIN_VALUE still formats: its magnitude, about 9.22×10^18, gets the E suffix after a
		// minus sign.
		assertEquals("-9.22E", CompactNumberFormat.formatCompact(Long.MIN_VALUE));
	}

	@Test
	@Config(qualifiers = "ru")
	public void durationShowsTheUnitsItsSizeCallsFor() {
		// 90 061 000 ms is 1 day, 1 hour, 1 minute and 1 second, and only the two largest units
		// are shown.
		assertEquals("1 день 1 час", AppUtils.formatDuration(90_061_000));
		assertEquals("2 часа 3 минуты", AppUtils.formatDuration(7_384_000));
		assertEquals("3 минуты 4 секунды", AppUtils.formatDuration(184_000));
		// 605 000 ms is 10 min 5 s, yet only minutes show, while 184 000 (3 min 4 s) keeps its
		// seconds.
		assertEquals("10 минут", AppUtils.formatDuration(605_000));
		assertEquals("0 минут 0 секунд", AppUtils.formatDuration(-5000));
	}

	@Test
	public void parseQueryKeepsOrderRepeatsAndMissingValues() {
		// Values are URL-decoded but keys are not, as e%20f shows; a key with no = or an empty
		// value maps to null, and repeated keys collect in order.
		assertEquals("{a=[1, 2], b=[x y], c=[null], d=[null], e%20f=[null]}",
				AppUtils.parseQuery("a=1&b=x%20y&a=2&c&d=&e%20f").toString());
		// A broken escape stops parsing and keeps what was read.
		assertEquals("{a=[1], b=[]}", AppUtils.parseQuery("a=1&b=%zz&c=3").toString());
	}

	@Test
	public void leagueNamesAndIconsWithUnknownIds() {
		assertEquals("Золотая лига", Leagues.getLeagueName(1));
		assertEquals("Серебряная лига", Leagues.getLeagueName(2));
		assertEquals("Бронзовая лига", Leagues.getLeagueName(3));
		assertEquals("Незнакомая лига", Leagues.getLeagueName(7));
		assertEquals(R.drawable.ic_gold, Leagues.getLeagueIcon(1));
		assertEquals(R.drawable.ic_silver, Leagues.getLeagueIcon(2));
		assertEquals(R.drawable.ic_bronze, Leagues.getLeagueIcon(3));
		assertEquals(R.drawable.ic_bronze, Leagues.getLeagueIcon(7));
	}

	@Test
	public void sortByPreferredPutsThatSuitLastThenSuitThenRank() {
		List<CardView2> cards = cards(14, 1, 6, 2, 10, 0, 7, 1, 8, 0);
		CollectionUtils.sortByPreferred(cards, 1);
		// Suit 1 is preferred, so its cards come last; the rest sort by suit, 0 before 2, then by
		// rank within a suit.
		assertEquals("8/0 10/0 6/2 7/1 14/1 ", order(cards));
		cards = cards(14, 1, 6, 2, 10, 0);
		// With -1 no suit is preferred, and the input order is kept unsorted.
		CollectionUtils.sortByPreferred(cards, -1);
		assertEquals("14/1 6/2 10/0 ", order(cards));
	}

	@Test
	public void randomInRangeStaysInsideTheRange() {
		for (int i = 0; i < 1000; i++) {
			float value = RandomUtil.randomInRange(-1, 1);
			assertTrue(value >= -1 && value < 1);
		}
	}

	private static List<CardView2> cards(int... rankSuit) {
		List<CardView2> cards = new ArrayList<>();
		for (int i = 0; i < rankSuit.length; i += 2)
			cards.add(new CardView2(null, null, new Card(rankSuit[i], rankSuit[i + 1]), 10));
		return cards;
	}

	private static String order(List<CardView2> cards) {
		StringBuilder s = new StringBuilder();
		for (CardView2 c : cards) s.append(c.getCard().rank).append('/').append(c.getCard().suit).append(' ');
		return s.toString();
	}
}
