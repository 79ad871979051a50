package com.lannetec.android;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

/**
 * Robolectric's runner with one more interception: System.exit in the app's code (the crash
 * handler, the update dialog's cancel, the APK install) does not end the JVM; the last code passed
 * is kept in the system property {@link #EXIT}, which {@link AppHost} clears.
 */
public class AppRunner extends RobolectricTestRunner {
	public static final String EXIT = "lannetec.exit";

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Collection<Interceptor> findInterceptors() {
		List<Interceptor> all = new ArrayList<>(super.findInterceptors());
		all.add(new Interceptor(new MethodRef(System.class, "exit")) {
			@Override
			public Function<Object, Object> handle(MethodSignature signature) {
				return (theClass, value, params) -> {
					exit((Integer) params[0]);
					return null;
				};
			}

			@Override
			public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
				return MethodHandles.lookup().findStatic(AppRunner.class, "exit", MethodType.methodType(void.class, int.class));
			}
		});
		return all;
	}

	static void exit(int status) {
		System.setProperty(EXIT, String.valueOf(status));
	}
}
