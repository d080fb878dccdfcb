/*
 * Merges hello.vm and hello.html through TemplateUtil, with variable set, and prints the output.
 * The engine for each file comes from the extension mapping of the integration bean.
 */
package com.caltavex.service.templateEngine;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class TemplateUtilTest extends TestCase{



	public void testMerge(){
		System.out.print("\n*******************\n");
		 Map arguments=new HashMap();
		 arguments.put("variable", "velocity");
		 System.out.println(TemplateUtil.merge("hello.vm", arguments));
		 System.out.print("\n*******************\n");
	 }

	 public void testMerge2(){
		 System.out.print("\n*******************\n");
		 Map arguments=new HashMap();
		 arguments.put("variable", "groovy");
		 System.out.println(TemplateUtil.merge("hello.html", arguments));
		 System.out.print("\n*******************\n");
	 }

}
