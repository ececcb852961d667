/*
 * Maps subscription flags by position: hasNotifications becomes first and isFollowing becomes
 * second, and toApiPair reads them back in that order.
 */
package app.mapper2

import app.content.Subscriptions
import app.domain.DomainPair

// bidirectional mapping Subscriptions <-> DomainPair
fun Subscriptions.toDomainPair(): DomainPair = DomainPair(hasNotifications, isFollowing)

fun DomainPair.toApiPair(): Subscriptions = Subscriptions(first, second)
