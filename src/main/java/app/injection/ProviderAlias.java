/*
 * Gives InstanceProvider a second type name and adds no methods.
 */
package app.injection;

import app.provider.InstanceProvider;

public interface ProviderAlias<T> extends InstanceProvider<T> {
}
