package com.renvonia.common.mis;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ServiceLocatorTest {

    public interface Greeter {
    }

    public static class DefaultGreeter implements Greeter {
    }

    public interface Unregistered {
    }

    @Test
    public void classRegistrationMakesOneInstanceAndInstanceRegistrationReplacesIt() {
        ServiceLocator.register(Greeter.class, DefaultGreeter.class);
        Greeter made = ServiceLocator.get(Greeter.class);
        assertNotNull(made);
        assertSame(made, ServiceLocator.getService(Greeter.class));

        Greeter given = new DefaultGreeter();
        ServiceLocator.register(Greeter.class, given);
        assertSame(given, ServiceLocator.get(Greeter.class));

        ServiceLocator.register(Greeter.class, DefaultGreeter.class);
        assertNotNull(ServiceLocator.get(Greeter.class));
        assertNotSame(given, ServiceLocator.get(Greeter.class));
    }

    @Test
    public void unregisteredServiceIsNull() {
        assertNull(ServiceLocator.getService(Unregistered.class));
    }
}
