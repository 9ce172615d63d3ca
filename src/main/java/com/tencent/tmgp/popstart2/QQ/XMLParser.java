/*
 * Parses an XML stream into a map from each element directly under the root to a map of that
 * element's child names and texts. For example, <r><a><b>1</b></a></r> gives {a={b=1}}. On a parse
 * error it logs the message and returns the entries read so far. The stream is closed on the way
 * out.
 */
package com.tencent.tmgp.popstart2.QQ;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class XMLParser
{
	/**
	 * 解析配置文件：根节点下的每个节点对应一个Map，Map中为其子节点名与文本
	 */
	public static Map paraserXML(InputStream inputStream)
	{
		Map<String, Map<String, String>> pars = new HashMap<String, Map<String, String>>();
		try
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			Map<String, String> node = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
			{
				if (event != XmlPullParser.START_TAG)
					continue;
				if (parser.getDepth() == 2)
				{
					node = new HashMap<String, String>();
					pars.put(parser.getName(), node);
				}
				else if (parser.getDepth() == 3)
				{
					// If a child holds elements of its own, nextText throws and the parse ends
					// there.
					node.put(parser.getName(), parser.nextText());
				}
			}
		} catch (Exception e)
		{
			Log.w("XMLParser", e.getMessage());
		} finally
		{
			try
			{
				inputStream.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return pars;
	}
}
