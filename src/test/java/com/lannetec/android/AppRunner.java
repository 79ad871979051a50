package com.lannetec.android;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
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

	/**
	 * Robolectric rewrites calls only in the classes it instruments; these three hold the app's
	 * System.exit calls.
	 */
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.addInstrumentedClass("com.lannetec.system.CrashHandler")
				.addInstrumentedClass("com.lannetec.android.ExitDialogListener")
				.addInstrumentedClass("com.lannetec.android.WecomeActivity$DownloadCallback")
				.build();
	}

	@Override
	protected Collection<Interceptor> findInterceptors() {
		List<Interceptor> all = new ArrayList<>(super.findInterceptors());
		all.add(new ExitInterceptor());
		return all;
	}

	/** Robolectric makes its own instance of this (public, no arguments) when it links a call. */
	public static class ExitInterceptor extends Interceptor {
		public ExitInterceptor() {
			super(new MethodRef(System.class, "exit"));
		}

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
	}

	/** Keeps the code, and the thread that ended the app in {@link #EXIT}.thread. */
	public static void exit(int status) {
		System.setProperty(EXIT + ".thread", Thread.currentThread().getName());
		System.setProperty(EXIT, String.valueOf(status));
	}
}
