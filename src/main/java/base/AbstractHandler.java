/*
 * Empty abstract base that only joins the Component and ExecutorProvider interfaces.
 */
package base;

import components.Component;

import app.rx.observable.ExecutorProvider;

public abstract class AbstractHandler
    implements Component, ExecutorProvider
{
}
