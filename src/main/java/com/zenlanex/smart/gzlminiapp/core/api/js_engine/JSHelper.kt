package com.zenlanex.smart.gzlminiapp.core.api.js_engine

/**
 * JS引擎的帮助类，用于屏蔽AppJSEngine与具体JS引擎的差异化操作。
 * 如果扩展其它JS引擎，此处需要实现对应的方法，在AppJSEngine创建时注入。
 * <B>注意</B>：其中的JS对象均只存在于JS引擎所在的线程，跨线程调用会出现未知问题。
 * <B>注意</B>：所有接口都<B>必须</B>在实现时加入对JSEngine是否可用的判断，避免某些情况下因为JSEngine被异步释放后导致crash。
 * @param T 创建出来的JSEngine的类型。
 * @param V JS对象的类型。
*/
interface JSHelper<T, V> {
    /**
     * 使用字节码执行。
     * @param runtime         JSEngine运行环境。
     * @param byteArray       字节码数据。
    */
    fun executeByteArray(runtime: T?, byteArray: ByteArray?) {}
    /**
     * Does nothing by default, so only an engine that needs console setup overrides it. An
     * override still runs on the engine's own thread and must first check that the engine is
     * usable.
     */
    fun initConsole(runtime: T){}
    /**
     * 初始化JSEngine
    */
    fun createJSRuntime() : T
    /**
     * 销毁JSEngine
     * @param runtime JSEngine运行环境。
    */
    fun destroyJSRuntime(runtime: T?)

    /**
     * 获取JS运行时的基础对象 'window' ，所有的额外对象必须挂载在 'window' 下，这样可以避免上下文缺失问题，以及对象都可以共享使用，内存可以复用。
     * @param runtime JSEngine运行环境。
     * @return 基础对象 'window' 。
    */
    fun getWindowObject(runtime: T?): V?

    // UnCheck For Performance
    fun isEngineRunning(runtime: T?): Boolean

    /**
     * 把JS字符串编译成二进制字节码。部分JS引擎，如果是单纯的使用JS，这个编译是必须的。
     * @param runtime         JSEngine运行环境。
     * @param js              装载JS语句的字符串。
     * @param fileName        指定的JS文件路径。
     * @return 经过编译后的二进制字节码。
     */
    fun compileJS2ByteArray(runtime: T?, js: String?, fileName: String?): ByteArray? {
        // Null means no bytecode was produced, which is the default for any engine that does not
        // override this. Callers must check for null before passing the result to
        // executeByteArray, whose default also does nothing.
        return null
    }

    /**
     * 执行给定JS脚本字符串，用于执行一些特殊指定的接口，因此不对脚本是否执行成功做判断。
     * @param runtime     JSEngine运行环境。
     * @param script      装载JS语句的字符串。
     * @param tagName     标记，一般为文件名，用于输入异常日志。
    */
    fun executeVoidScript(runtime: T?, script: String?, tagName: String?)

    /**
     * 根据JS对象的变量名称，获取对应变量的数据。如果获取不到，返回null。
     * @param from             JS对象，此对象不可为空，且必须为JS对象的类型，如果为空或其对应的类型不对则会直接返回null。
     * @param key              JS对象的变量名称，也等价为JSON对应的key值。
     * @return 取到的JS变量，如果此变量不存在，则返回null；否则，返回Java对应的ArrayList、基本类型或者String字符串。
     */
    fun getValue(from: V?, key: String): Any?
    /**
     * 根据传入JS类型，获取该JS的所有属性。如果JS对象的类型中的一个或者多个属性的值为null，则会被忽略。
     * @param from  待获取属性的JS对象，此对象不可为空，且必须为JS对象的类型。
     *
     * @return 获取到的JS对象的属性列表。
     */
    fun getObjectProperties(from: V?): Array<String>?
    /**
     * 调用JS函数。
     * @param runtime     JSEngine运行环境。
     * @param jsObject    JS对象，此对象不可为空，且必须为JS对象的类型，如果为空或其对应的类型不对则会抛出异常。
     * @param args        传递给js函数的参数，可以为null或无参数，但是数据元素还可以为null，此时会传递JSUtils.undefined的常量给对应的JS函数。
     *                    如果数据元素类型是Java基本类型或者String字符串，则会转换成对应直接类型；
     *                    如果数据元素类型是Boolean[]、Double[]等JS的Array类型，则会直接转换成对应的数组类型；
     *                    如果数据元素类型是Map<*, *>类型，则会先转换成JSON字符串，并执行JSON.parse()解析成对应的JSON对象；
     *                    如果数据元素类型是自定义类，则会先把对象转换成JSON字符串，并执行JSON.parse()解析成对应的JSON对象；
     *                    如果数据元素类型是自定义类数组或List<自定义类>，则会先把对象转换成JSONArray的JSON字符串，
     *                    并执行JSON.parse()方法，并在JSON解析后自动转换成对应的数组，该方法无需再去dispose，结果也无需去dispose。
     * @return 返回值数据，如果JS内部未返回任何数据则也直接返回null。有可能是Java类型，也有可能是JS类型，还有可能为undefined等。
     * @throws Exception 如果jsObject无法转换为对应的JS对象类型，则抛出异常。
     */
    fun callFunction(runtime: T?, jsObject: V?, vararg args: Any?): Any?

    /**
     * 把Map对象转换成JS引擎支持的以对象形式存在的JSON数据。
     * @param runtime        JSEngine运行环境。
     * @param map            此对象可以在JS中反序列化为JS对象。
     * @return 序列化后的JS对象。
    */
    fun toJSObject(runtime: T, map: Map<String, Any?>): V?
    /**
     * 把Java的数组转换成JS的数组对象，数组中的元素必须是JS引擎支持的类型，基本类型或者Java由基本类型组成的数组是支持的。
     * @param runtime        JSEngine运行环境。
     * @param array          数组中的元素必须是JS引擎支持的类型。
     * @return 序列化后的JS数组对象。
    */
    fun toJSArray(runtime: T, array: Array<Any?>): V?
    /**
     * 判断当前JS对象是否已被释放。
     * @return 表示当前JS对象是否已被释放。
    */
    fun isReleased(value: V?): Boolean
    /**
     * 产生一个JS对象的双胞胎对象，与原有js对象的所有属性和方法都相同。
     * @param jsObject          JS运行环境中的JS对象。
     * @return 运行环境中的JS的双胞胎对象。
    */
    fun twin(jsObject: V): V
    /**
     * 判断当前对象是否为JS函数类型。
     * @param value             传入的JS对象。
     * @return 标记当前对象是否为JS函数类型。
    */
    fun isJSFunction(value: V?): Boolean
    /**
     * JS执行完毕后，对应的JS变量须手动进行释放。
     * @param jsObject           由JS返回的对象，需要手动进行释放。如果传入的对象不是JS类型，也不会抛出任何异常，这样便于在同一个地方不用refer区分各种数据，可以直接传入然后统一进行处理。
    */
    fun releaseObject(jsObject: Any?)
    /**
     * 判断当前JSObject是否为JS的数组类型。
     * @return 当前JSObject是否为JS的数组类型。
    */
    fun isJSArray(from: V?): Boolean
    /**
     * 判断数组是否为空，返回数组的大小。
     * @param jsArray           JS数组。
     * @return 数组的数据条数。
    */
    fun getJSArraySize(jsArray: V?): Int
    /**
     * 根据数组的下标，获取对应的JS数组中元素的数据。
     * @param from             包含数组的JS对象。
     * @param index            当前数组的下标。
     * @return 当前下标的对应的数组JS变量，如果JS对象不是数组类型或者下标越界，则返回null。
    */
    fun getFromArrayWithIndex(from: V?, index: Int): Any?
    /**
     * 获取传入的JS对象中对应的数组JS对象，如果该变量在JS中，不是数组类型，则返回null。
     * @param objectName       该变量的名称，创建的JS对象 var testArray = new Array(10); 则objectName为testArray。
     * @param from             JS变量所在的上下文环境，此参数可以直接输入windowObject。
     * @return 对应JS对象的数组变量。
    */
    fun getFromArrayWithIndex(from: V?, objectName: String): V?
    /** 把当前JS对象转换成字符串展示 */
    fun stringify(value: V?): String?
}
