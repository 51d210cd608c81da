/*
 * Serializable type with no fields or methods of its own.
 */
package com.belnotra.news.model;

import java.io.Serializable;

public class Contributor implements Serializable {
}
