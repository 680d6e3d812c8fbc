/*
 * Entry point whose single method fills an UpdateActivity's injected fields.
 */
package dev.stm.tech.ui;

public interface UpdateActivityInjector
{
	void injectUpdateActivity(UpdateActivity arg0);
}
