/*
 * Entry point whose single method fills a SearchActivity's injected fields.
 */
package dev.stm.tech.ui;

public interface SearchActivityInjector
{
	void injectSearchActivity(SearchActivity arg0);
}
