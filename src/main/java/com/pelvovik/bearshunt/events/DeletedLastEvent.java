/*
 * Carries no data; receivers react to the event type alone.
 */
package com.pelvovik.bearshunt.events;

public class DeletedLastEvent {
}
