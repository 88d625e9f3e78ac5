-- Tables that the library's database client, table sync and preferences name.
-- Each has an id and a timestamp that updates itself.
CREATE TABLE IF NOT EXISTS global_devices (
  id INT AUTO_INCREMENT PRIMARY KEY,
  devices_serial VARCHAR(64) NOT NULL DEFAULT '',
  devices_sitecode VARCHAR(64) NOT NULL DEFAULT '',
  devices_time VARCHAR(16) NOT NULL DEFAULT '',
  devices_date VARCHAR(16) NOT NULL DEFAULT '',
  devices_currentversion VARCHAR(16) NOT NULL DEFAULT '',
  devices_license VARCHAR(255) NOT NULL DEFAULT '',
  devices_license_new VARCHAR(255) NOT NULL DEFAULT '',
  timestamp TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS global_devices_settings (
  id INT AUTO_INCREMENT PRIMARY KEY,
  devices_settings_sitecode VARCHAR(64) NOT NULL DEFAULT '',
  devices_settings_serial VARCHAR(64) NOT NULL DEFAULT '',
  devices_settings_preference VARCHAR(64) NOT NULL DEFAULT '',
  devices_settings_value TEXT,
  devices_settings_newvalue TEXT,
  timestamp TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS global_permissions (
  id INT AUTO_INCREMENT PRIMARY KEY,
  permissions_username VARCHAR(64) NOT NULL DEFAULT '',
  permissions_key VARCHAR(64) NOT NULL DEFAULT '',
  timestamp TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);
