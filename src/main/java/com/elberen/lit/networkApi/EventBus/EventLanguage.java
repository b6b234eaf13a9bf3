/*
 * Declares an empty class with no fields or methods, so an instance carries no data.
 */
package com.elberen.lit.networkApi.EventBus;

public class EventLanguage {
}
