/*
 * Calls the app's Request queries directly, with no screen, and checks their answers against the
 * test server. Each Answer is awaited before the next call, so a relation or an order is stored
 * before the query that reads it runs.
 */
package com.norbera.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norbera.android.AppTestCase;
import com.norbera.android.model.Lesson;
import com.norbera.android.model.Order;
import com.norbera.android.model.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app's requests that no screen makes, answered from the test's data */
public class RequestTest extends AppTestCase {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void lessonsRecommendedByFavouritesAndTheCart() {
		loginAs("13800000027");
		Answer<Void> favor = new Answer<>();
		// Giving lesson l3 relation "1" makes it the first lesson that recommend returns.
		Request.LessonQuery.editRelation(ctx, "l3", "1", favor);
		favor.await();
		Answer<List<Lesson>> recommend = new Answer<>();
		Request.LessonQuery.recommend(ctx, recommend);
		assertEquals("l3", recommend.await().get(0).getId());

		Answer<String> orderId = new Answer<>();
		// Adding an order for l5 puts that lesson first in the cart. The paged cart call returns
		// the order itself, whose id the add call answered.
		Request.OrderQuery.add(ctx, "l5", orderId);
		orderId.await();
		Answer<List<Lesson>> cart = new Answer<>();
		Request.LessonQuery.cart(ctx, cart);
		assertEquals("l5", cart.await().get(0).getId());
		Answer<List<Order>> cartOrders = new Answer<>();
		Request.LessonQuery.cart(ctx, 1, 10, cartOrders);
		assertEquals(orderId.data, cartOrders.await().get(0).getId());
	}

	@Test
	public void followAndSearchAUser() {
		String me = loginAs("13800000024").getString("id");
		String other = registerUser("13800000025", "secret1").getString("id");
		Answer<Void> follow = new Answer<>();
		// Following the other user gives them exactly one fan, which the search result then
		// reports.
		Request.UserQuery.editRelation1(ctx, other, "1", follow);
		follow.await();
		assertTrue(server.isFollowing(me, other));
		Answer<User> search = new Answer<>();
		Request.UserQuery.search(ctx, other, search);
		assertEquals(1, search.await().getFansCnt());
	}
}
