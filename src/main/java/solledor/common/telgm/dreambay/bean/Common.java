/*
 * Carries one message's common section as public string fields. Each field also has a plain
 * get/set pair that stores and returns the value unchanged, with no parsing, padding or checks.
 * getDc is the only derived value: it joins the type and code fields into one key.
 */
package solledor.common.telgm.dreambay.bean;

/**
 * Common
 * 전문에서 공통부 처리 클래스
 * 전문 구분자 및 송수신코드 설정
 */
public class Common {

	// [구분자]
	public String 헤더;
	
	public String 전문길이;
	
	public String 거래일자;
	public String 거래시간;
	public String 거래일련번호;
	public String 거래타입;
	public String 거래코드;
	
	public String 연계은행코드;
	public String 서비스기관코드;
	public String 응답코드;
	public String 연속여부;
	public String 예비필드;

	
	public String get헤더() {
		return 헤더;
	}

	public void set헤더(String header) {
		헤더 = header;
	}
	
	public String get전문길이() {
		return 전문길이;
	}

	public void set전문길이(String 전문길이) {
		this.전문길이 = 전문길이;
	}


	public String get거래일자() {
		return 거래일자;
	}

	public void set거래일자(String 거래일자) {
		this.거래일자 = 거래일자;
	}

	public String get거래시간() {
		return 거래시간;
	}

	public void set거래시간(String 거래시간) {
		this.거래시간 = 거래시간;
	}

	public String get거래일련번호() {
		return 거래일련번호;
	}

	public void set거래일련번호(String 거래일련번호) {
		this.거래일련번호 = 거래일련번호;
	}

	public String get거래타입() {
		return 거래타입;
	}

	public void set거래타입(String 거래타입) {
		this.거래타입 = 거래타입;
	}

	public String get거래코드() {
		return 거래코드;
	}

	public void set거래코드(String 거래코드) {
		this.거래코드 = 거래코드;
	}

	public String get연계은행코드() {
		return 연계은행코드;
	}

	public void set연계은행코드(String 연계은행코드) {
		this.연계은행코드 = 연계은행코드;
	}

	public String get서비스기관코드() {
		return 서비스기관코드;
	}

	public void set서비스기관코드(String 서비스기관코드) {
		this.서비스기관코드 = 서비스기관코드;
	}

	public String get응답코드() {
		return 응답코드;
	}

	public void set응답코드(String 응답코드) {
		this.응답코드 = 응답코드;
	}

	public String get연속여부() {
		return 연속여부;
	}

	public void set연속여부(String 연속여부) {
		this.연속여부 = 연속여부;
	}

	public String get예비필드() {
		return 예비필드;
	}

	public void set예비필드(String 예비필드) {
		this.예비필드 = 예비필드;
	}

	
	/**
	 * Builds the key as 거래타입 followed directly by 거래코드, so "02" and "100" give "02100". A null
	 * part becomes the text "null" instead of raising an error, because both String.valueOf and
	 * StringBuilder.append render null that way.
	 */
	public String getDc(){
		StringBuilder dc = new StringBuilder(String.valueOf(거래타입)).append(거래코드);
		return dc.toString();
	}

}
