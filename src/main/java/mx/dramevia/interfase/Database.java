package mx.dramevia.interfase;

/**
 * Holds no members; the notes below describe the request fields.
 */
public class Database {

/*
command: execution function or interface
ticket: authorization token to execute the function
input: parameters of the function encoded in base64
*/
}
