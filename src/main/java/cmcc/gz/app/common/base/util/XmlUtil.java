package cmcc.gz.app.common.base.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>xml格式转换工具，引用xstream</p>
 * <p>Note    : 将xml与Object对象进行互转</p>
 */
public class XmlUtil {

	/**
	 * xml字符串 转换成对应的javabean。
	 * 
	 * @param xml
	 *            xml字符串
	 * @param objClass
	 * 			  要转换的javabean的类对象。
	 * @return 对应的javabean对象
	 */
	@SuppressWarnings("unchecked")
	public static <T> T xml2object(String xml, Class<T> objClass, String code) {
		XStream xst = init(code);
		// The alias makes the root element the simple class name. XML that is read and written
		// must use the same alias.
		xst.alias(objClass.getSimpleName(), objClass);
		return (T) xst.fromXML(xml);
	}

	/**
	 * javabean 转换成对应xml字符串
	 * 
	 * @param obj 要转换的javabean对象
	 * @return xml字符串
	 */
	public static <T> String object2xml(T obj, String code) {
		XStream xst = init(code);
		xst.alias(obj.getClass().getSimpleName(), obj.getClass());
		return xst.toXML(obj);
	}

	public static XStream init(String code) {
		// code is the character encoding given to the DOM driver.
		return new XStream(new DomDriver(code));
	}

	/**
	 * object转换成文本文件 
	 * @param obj
	 * @param filepath 文件路径，如：/【dir】/【file】.xml
	 * @return
	 */
	public static <T> boolean object2XmlFile(T obj,String filepath, String code){
		try {
			FileOutputStream fos = new FileOutputStream(filepath);
			XStream xst = init(code);
			// No alias is set here, so the file's root element is the fully qualified class name.
			xst.toXML(obj, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * 	解析XML文件转换为对象
	 * @param obj
	 * @param filepath 文件路径
	 * @return
	 */
	public static <T> boolean xmlFile2object(T obj,String filepath, String code){
		try {
			FileInputStream fis = new FileInputStream(filepath);
			// Fills the fields of the given obj in place. Only a missing file returns false.
			// XStream parse errors are unchecked and propagate.
			init(code).fromXML(fis, obj);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
}
