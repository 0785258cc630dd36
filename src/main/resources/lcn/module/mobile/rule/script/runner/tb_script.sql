-- Rule scripts that ScriptLoader reads: SELECT key, script FROM TB_SCRIPT
CREATE TABLE TB_SCRIPT (
	key		VARCHAR(100) NOT NULL PRIMARY KEY,
	script	CLOB
);
