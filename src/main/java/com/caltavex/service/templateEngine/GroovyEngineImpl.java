/*
 * Renders Groovy SimpleTemplateEngine templates read from files. Each file is compiled once, and
 * the compiled template is reused while the file's modification time and length stay the same.
 * merge resolves the name with the inherited getScriptPathFileName. getTemplate then checks a
 * cache keyed by absolute path, whose TemplateCacheEntry values record the file stamp and count
 * hits.
 */
package com.caltavex.service.templateEngine;

import groovy.text.SimpleTemplateEngine;
import groovy.text.Template;
import groovy.text.TemplateEngine;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class GroovyEngineImpl extends AbstractTemplateEngine implements ITemplateEngine {

	/**
	 * Keys are freshly built path strings held weakly, so the garbage collector may drop entries,
	 * and that only causes a recompile on the next call.
	 */
	private final Map cache = new WeakHashMap();

	private TemplateEngine engine = new SimpleTemplateEngine();

	protected Template getTemplate(File file) throws TemplateException {
		String key = file.getAbsolutePath();

		Template template = null;

		TemplateCacheEntry entry = (TemplateCacheEntry) cache.get(key);

		if (entry != null) {
			// A stale entry, from a file that was edited or resized, leaves template null so the
			// file is read and compiled again below.
			if (entry.validate(file)) {
				template = entry.template;
			}
		}

		if (template == null) {
			FileReader reader = null;

			// Any read or parse failure is wrapped in TemplateException. The reader is closed in
			// finally, and errors from closing it are ignored.
			try {
				reader = new FileReader(file);
				template = engine.createTemplate(reader);
			} catch (Exception e) {
				throw new TemplateException("Creation of template failed: " + e, e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException ignore) {
						// ignore
					}
				}
			}

			// Replaces any stale entry for the same path with the new stamp.
			cache.put(key, new TemplateCacheEntry(file, template));
		}

		if (template == null)
			throw new TemplateException("Template is null? Should not happen here!");

		return template;
	}

	private static class TemplateCacheEntry {
		Date date;
		long hit;
		long lastModified;
		long length;
		Template template;

		public TemplateCacheEntry(File file, Template template) {
			this(file, template, false);
		}

		/**
		 * When timestamp is true, toString also reports the creation time. The two-argument
		 * constructor passes false.
		 */
		public TemplateCacheEntry(File file, Template template, boolean timestamp) {
			super();

			if (file == null)
				throw new NullPointerException("file");

			if (template == null)
				throw new NullPointerException("template");

			if (timestamp) {
				date = new Date(System.currentTimeMillis());
			} else {
				date = null;
			}

			hit = 0;
			lastModified = file.lastModified();
			length = file.length();

			this.template = template;
		}

		/**
		 * A change in either the modification time or the length invalidates the entry. Each
		 * successful check increments hit.
		 */
		public boolean validate(File file) {
			if (file == null)
				throw new NullPointerException("file");

			if (file.lastModified() != lastModified)
				return false;

			if (file.length() != length)
				return false;

			hit++;
			return true;
		}

		public String toString() {
			if (date == null)
				return "Hit #" + hit;
			else
				return "Hit #" + hit + " since " + date;
		}

	}

	public String merge(String templateFileName, Map arguments) {
		// A null argument map becomes an empty one so that make always gets a binding.
		if (arguments == null) {
			arguments = new HashMap();
		}
		Template t = getTemplate(new File(getScriptPathFileName(templateFileName)));

		return t.make(arguments).toString();
	}

}
