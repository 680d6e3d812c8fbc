/*
 * Entry point whose single method fills a CountryActivity's injected fields.
 */
package dev.stm.tech.ui;

public interface CountryActivityInjector
{
	void injectCountryActivity(CountryActivity arg0);
}
