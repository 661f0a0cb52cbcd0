-- T4Chart schema: the nodes, the repository of charted items, and one table per kind of sample.
-- Plain SQL that MariaDB and H2 both take. Every data table has node_id, the timestamp column ts
-- and one column per item that repository names.
CREATE TABLE node (
  node_id   INTEGER NOT NULL PRIMARY KEY,
  node_name VARCHAR(64) NOT NULL
);
CREATE TABLE repository (
  table_name  VARCHAR(64) NOT NULL,
  item_id     INTEGER NOT NULL,
  item_name   VARCHAR(64) NOT NULL,
  column_name VARCHAR(64) NOT NULL
);
CREATE TABLE cpu (
  node_id INTEGER NOT NULL,
  ts      TIMESTAMP NOT NULL,
  usr     DOUBLE,
  sys     DOUBLE
);
CREATE TABLE mem (
  node_id INTEGER NOT NULL,
  ts      TIMESTAMP NOT NULL,
  used    DOUBLE,
  free    DOUBLE
);
INSERT INTO repository VALUES ('cpu', 2, 'System CPU', 'sys');
INSERT INTO repository VALUES ('cpu', 1, 'User CPU', 'usr');
INSERT INTO repository VALUES ('mem', 1, 'Used memory', 'used');
INSERT INTO repository VALUES ('mem', 2, 'Free memory', 'free');
