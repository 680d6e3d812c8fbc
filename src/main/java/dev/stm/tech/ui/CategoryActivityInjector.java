/*
 * Entry point whose single method fills a CategoryActivity's injected fields.
 */
package dev.stm.tech.ui;

public interface CategoryActivityInjector
{
	void injectCategoryActivity(CategoryActivity arg0);
}
